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
	
	private boolean urgent;
	
	private String summary;
	
	// Le flash est lu
	private boolean read;

	public final String getHeadline() {
		return headline;
	}

	public final void setHeadline(String headline1) {
		headline = headline1;
	}

	public final void setRead(boolean isRead) {
		read = isRead;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String tit) {
		title = tit;
	}

	public final void setUrgent(boolean urg) {
		urgent = urg;
	}

	public final void setSummary(String summ) {
		summary = summ;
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
