/*
 * A serializable TranslateResult subtype that adds no members of its own.
 */
package com.dorletix.android.dorletix.bean.translate;

import java.io.Serializable;

public class RecommendTranslateResult extends TranslateResult implements Serializable {

}
