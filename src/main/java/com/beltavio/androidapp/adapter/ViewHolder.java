package com.beltavio.androidapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vues d'une ligne de la liste.
 * 
 */
final class ViewHolder {
	ImageView image;

	// Titre
	TextView title;

	// Corps du texte
	TextView subtitle;

	// le button
	LinearLayout commentsButton;

	// TextView des commentaires
	TextView commentsText;
}
