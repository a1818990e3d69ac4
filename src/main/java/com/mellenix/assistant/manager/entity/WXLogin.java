/*
 * Holds the fields of an OAuth-style login reply: openid, access and refresh tokens, token
 * lifetime in seconds, scope and unionid.
 */
package com.mellenix.assistant.manager.entity;

public class WXLogin {
    public String openid; //登录授权后的openid
    public int expires_in; //access_token接口调用凭证超时时间，单位（秒）
    public String refresh_token; //用户刷新access_token
    public String access_token; //接口调用凭证
    public String scope; //用户授权的作用域，使用逗号（,）分隔
    public String unionid;
}
