/*
 * Wraps one keyword string in a public field.
 */
package com.beltavio.androidapp.model;

/**
 * Mot clé.
 * 
 */
public final class Keyword {
	public String value;

	public Keyword() {
	}

	public Keyword(String value) {
		this.value = value;
	}
}
