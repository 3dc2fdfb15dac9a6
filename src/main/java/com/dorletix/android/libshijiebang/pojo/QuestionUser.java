/*
 * Bundles a BlogUser.User with a nested Question record for Java serialization. The fixed
 * serialVersionUID values on both classes keep stored or passed copies readable while the fields
 * stay compatible.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

/**
 * 地点 post_question 第三步选择问题： invite_answer,提问题完成，和邀请回答：invite_answer_finish用的实体
 */
public class QuestionUser implements Serializable {
	private static final long serialVersionUID = 3088150040251666359L;

	public BlogUser.User user;

	public Question question;

	/** 问题实体 */
	public static class Question implements Serializable {
		private static final long serialVersionUID = 9147543424930731477L;
		public String qid;
		public String title;
		public String url;
		public String created_at;
		/**
		 * 回答数
		 * */
		public String answer_num;
		/**
		 * 最新的回答时间
		 * */
		public String last_answer_at;
		/**
		 * 推荐有大概多少人去
		 * */
		public String total_person = "0";
		/**
		 * 推荐有大概多少个小孩子去
		 * */
		public String total_kids = "0";
		/**
		 * 推荐有大概多少个老人去
		 * */
		public String total_oldmen = "0";
		/**
		 * 适合出发的时间
		 * */
		public String set_off_date;

		public int  String;

		/**
		 * Returns Object's default class-name-and-hash text, not the question fields.
		 */
		@Override public String toString() {
			return super.toString();
		}
	}
}
