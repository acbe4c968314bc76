package com.torvira.comm.pay;

/**
 * 计费
 */
public interface PayInterface
{
}
