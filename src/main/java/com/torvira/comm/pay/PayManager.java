package com.torvira.comm.pay;

/**
 * 计费管理，支付由com.ixvitro.PayCNMM完成
 */
public class PayManager implements PayInterface {
}
