/*
 * Holds a single int, touring, and is Serializable; with no serialVersionUID declared, Java
 * derives one from the class shape.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

public class Tour implements    Serializable{
	    private int touring;

		public int getTouring() {
			return touring;
		}

		public void setTouring(int touring) {
			this.touring = touring;
		}
	}
