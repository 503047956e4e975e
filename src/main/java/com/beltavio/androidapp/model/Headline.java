/*
 * Serializable record for one latest-news item, holding a title, headline text, summary and the
 * urgent and read flags, with a getter and setter for each. FetcherService shows the headline text
 * of urgent items in its notification.
 */
package com.beltavio.androidapp.model;

import java.io.Serializable;

/**
 * Flux des dernieres infos.
 * 
 */
public final class Headline implements Serializable {
	private String title;
	
	// Le contenu du titre
	private String headline;
	
	/**
	 * Marks the item as urgent news.
	 */
	private boolean urgent;
	
	private String summary;
	
	// Le flash est lu
	private boolean read;

	public final String getHeadline() {
		return headline;
	}

	public final void setHeadline(String headline) {
		this.headline = headline;
	}

	public final void setRead(boolean read) {
		this.read = read;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final boolean isRead() {
		return read;
	}

	public final String getSummary() {
		return summary;
	}

	public final boolean isUrgent() {
		return urgent;
	}
}
