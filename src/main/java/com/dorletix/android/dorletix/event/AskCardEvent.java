package com.dorletix.android.dorletix.event;

import java.io.Serializable;

/**
 * 目的地-在线问询
 */
public class AskCardEvent implements Serializable {
}
