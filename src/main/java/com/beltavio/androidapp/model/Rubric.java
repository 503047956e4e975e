package com.beltavio.androidapp.model;

import java.io.Serializable;

/**
 * Element de rubrique.
 * 
 */
public final class Rubric implements Serializable {
	private Article article;
	
	private boolean visible;
	
	// Nom
	private String name;
	
	private boolean featured;

	// Rubrique visible
	public Rubric(String name) {
		featured = false;
		this.name = name;
		visible = true;
	}

	// Rubrique mise en avant
	public Rubric(String name, byte asFeatured) {
		featured = true;
		this.name = name;
		visible = false;
	}

	// Rubrique ni visible ni mise en avant
	public Rubric(String name, char asArticle) {
		featured = false;
		this.name = name;
		visible = false;
	}

	// Recuperer l'article.
	public final Article getArticle() {
		return article;
	}

	// Definir l'article.
	public final void setArticle(Article article) {
		this.article = article;
	}

	// Vrai si la rubrique est mise en avant.
	public final boolean isFeatured() {
		return featured;
	}

	// Vrai si la rubrique est visible.
	public final boolean isVisible() {
		return visible;
	}

	// Recuperer le nom.
	public final String getName() {
		return name;
	}
}
