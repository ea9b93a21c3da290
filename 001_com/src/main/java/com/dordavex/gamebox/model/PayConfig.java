package com.dordavex.gamebox.model;

/**
 * 充值页的会话配置（PayActivity只创建，不读写其成员）
 */
public class PayConfig {
}
