package com.torvira.api.bean;

/**
 * 意见反馈
 */
public class FeedBack extends BaseModel {
}
