package com.beltavio.androidapp.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * Donnees d'un article, serialisables.
 * 
 */
public final class Article implements Serializable {
	private String category;

	// Descriptif
	private String summary;

	// Le lien de l'article
	private String link;

	// Le nombre de commentaires
	private int commentCount;

	// Les octets de l'image
	private byte[] imageBytes;
	
	// L'id de l'article
	private long id;
	
	// Le titre de l'article
	private String title; 
	
	// Url de l'image de l'article
	private String imageUrl; 
	
	// Le nom de l'auteur de l'article
	private String author; 
	
	// La date de publication de l'article
	private String date; 
	
	// La section de l'article
	private String section; 
	
	// Recuperer la categorie
	public final String getCategory() {
		return category;
	}

	// Definir l'id de l'article
	public final void setId(int id) {
		this.id = id;
	}
	
	// Definir limage a partir dun bitmap
	public final void setImage(Bitmap bitmap) {
		if (bitmap != null) {
		ByteArrayOutputStream imgByte = new ByteArrayOutputStream();
			// Re-encodes to JPEG at quality 90, so the stored bytes are lossy; a null bitmap
			// leaves the existing bytes unchanged.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imgByte);
			imageBytes = imgByte.toByteArray();
		}
	}

	// Definir la categorie
	public final void setCategory(String category) {
		this.category = category;
	}

	// Definir les octets de l'image
	public final void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

	// Recuperer la summary
	public final String getSummary() {
		return summary;
	}

	// Definir la summary de l'article
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	
	
	// Definir le nombre des commentaires
	public final void setCommentCount(int count) {
		commentCount = count;
	}

	// Recuperer le nombre des commentaires
	public final int getCommentCount() {
		return commentCount;
	}

	// Definir le lien
	public final void setLink(String url) {
		link = url;
	}

	// Recuperer le lien de larticle
	public final String getLink() {
		return link;
	}

	// Definir le titre
	public final void setTitle(String title) {
		this.title = title;
	}

	// Recuperer le titre
	public final String getTitle() {
		// remplace les apostrophes doublees
		return title.replace("''", "'");
	}

	// Definir la date
	public final void setDate(String date) {
		this.date = date;
	}

	// Recuperer la date
	public final String getDate() {
		return date;
	}

	// Definir l'image
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	// Recuperer l'image_url
	public final String getImageUrl() {
		return imageUrl;
	}

	// Definir la section
	public final void setSection(String section) {
		this.section = section;
	}

	// Recuperer la section
	public final String getSection() {
		return section;
	}

	// Definir l'auteur
	public final void setAuthor(String author) {
		this.author = author;
	}

	// Recuperer les octets de l'image
	public final byte[] getImageBytes() {
		return imageBytes;
	}

	// Decoder l'image a partir des octets
	public final Bitmap getBitmap() 
	{
		Bitmap bitmap;
		if (imageBytes == null) {
			bitmap = null;
		} else {
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
		}
		return bitmap;
	}

	// Copie bitmap
	public final Bitmap getBitmapCopy() {
		Bitmap bitmap;
		if (imageBytes == null) {
			bitmap = null;
		} else {
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
		}
		return bitmap;
	}

	// Recuperer l'author
	public final String getAuthor() {
		return author;
	}

	// Representation de l'objet au format String
	public final String toString() {
		return "[ title=" + title + ", date=" + date + "]";
	}
}
