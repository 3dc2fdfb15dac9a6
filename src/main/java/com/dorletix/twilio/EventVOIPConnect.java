package com.dorletix.twilio;

import java.io.Serializable;

/**
 * 连接成功的显示
 */
public class EventVOIPConnect implements Serializable {
}
