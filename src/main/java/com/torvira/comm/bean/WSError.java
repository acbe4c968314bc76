/*
 * A checked exception with only the default constructor, so it carries no message or cause.
 */
package com.torvira.comm.bean;

/**
 * 接口调用错误
 */
public class WSError extends Exception {
	private static final long serialVersionUID = 1L;
}
