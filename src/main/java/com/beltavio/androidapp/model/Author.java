/*
 * Plain holder for an author's name, date, id, body and title; toString shows only name and date.
 */
package com.beltavio.androidapp.model;

/**
 * Auteur de l'article
 * 
 */
public final class Author {
	public String author;
	public String date;
	public long id;
	public String body;
	public String title;
	
	public final String toString() {
		return "[ Author=" + author + ", date=" + date + "]";
	}
}
