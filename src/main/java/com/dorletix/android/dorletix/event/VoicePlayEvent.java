package com.dorletix.android.dorletix.event;

import java.io.Serializable;

/**
 * 暂停当前地图语音播放
 *
 */
public class VoicePlayEvent implements Serializable {
}
