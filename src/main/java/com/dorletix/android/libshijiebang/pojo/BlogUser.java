package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

/**
 * Users of the travel questions and answers.
 */
public class BlogUser {

    /** The user who asked a question. */
    public static class User implements Serializable {
    }
}
