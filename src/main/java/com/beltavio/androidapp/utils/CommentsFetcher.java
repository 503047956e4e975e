package com.beltavio.androidapp.utils;

import android.content.Context;
import android.util.Log;

import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.model.Author;
import com.beltavio.androidapp.model.Headline;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Lit les reponses JSON du portail: commentaires, articles et infos urgentes. Chaque reponse est un
 * tableau d'objets dont les champs portent les noms des champs du modele.
 * 
 */
public final class CommentsFetcher {

	// Les octets de la reponse du portail, null si elle ne peut etre obtenue
	public static byte[] fetchBytes(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w("CommentsFetcher", url + " : " + e);
			return null;
		}
	}

	// La reponse du portail en texte, null si elle ne peut etre obtenue
	public static String fetchJson(String url) {
		byte[] bytes = fetchBytes(url);
		return (bytes == null) ? null : new String(bytes, Charset.forName("UTF-8"));
	}

	// Les commentaires, null si la reponse ne peut etre lue
	public static ArrayList parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			ArrayList comments = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Author comment = new Author();
				comment.id = o.optLong("id");
				comment.author = o.optString("author");
				comment.date = o.optString("date");
				comment.title = o.optString("title");
				comment.body = o.optString("body");
				comments.add(comment);
			}
			return comments;
		} catch (JSONException e) {
			return null;
		}
	}

	// Les articles, null si la reponse ne peut etre lue
	static ArrayList parseArticles(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			ArrayList articles = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Article article = new Article();
				article.setId(o.optInt("id"));
				article.setTitle(o.optString("title"));
				article.setDate(o.optString("date"));
				article.setAuthor(o.optString("author"));
				article.setSummary(o.optString("summary"));
				article.setLink(o.getString("link"));
				article.setImageUrl(o.optString("imageUrl"));
				article.setCategory(o.optString("category"));
				article.setCommentCount(o.optInt("commentCount"));
				articles.add(article);
			}
			return articles;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Replaces the articles stored under the category (the section column) with the feed's and
	 * returns them; null, with the store left as it was, when the JSON can't be read. An article
	 * whose image is unchanged keeps the image stored with it.
	 */
	public static ArrayList saveArticles(Context context, String json, String category) {
		ArrayList articles = parseArticles(json);
		if (articles != null) {
			AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
			ArrayList stored = dbHelper.getArticlesByCategory(category);
			dbHelper.deleteArticlesByCategory(category);
			for (int i = 0; i < articles.size(); i++) {
				Article article = (Article) articles.get(i);
				article.setSection(category);
				keepStoredImage(article, stored);
				dbHelper.insertArticle(article);
			}
			dbHelper.close();
		}
		return articles;
	}

	/**
	 * The feed's articles, fetched and stored under the category; the stored ones when the portal
	 * gives nothing readable.
	 */
	public static ArrayList loadArticles(Context context, String url, String category) {
		ArrayList articles = saveArticles(context, fetchJson(url), category);
		if (articles == null) {
			AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
			articles = dbHelper.getArticlesByCategory(category);
			dbHelper.close();
		}
		return articles;
	}

	private static void keepStoredImage(Article article, ArrayList stored) {
		for (int i = 0; i < stored.size(); i++) {
			Article old = (Article) stored.get(i);
			if (old.getLink().equals(article.getLink()) && old.getImageUrl().equals(article.getImageUrl())) {
				article.setImageBytes(old.getImageBytes());
			}
		}
	}

	/**
	 * Stores the urgent headlines; the store is left as it was when the JSON can't be read.
	 */
	public static void saveUrgentNews(Context context, String json) {
		if (json == null) {
			return;
		}
		ArrayList headlines = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Headline headline = new Headline();
				headline.setTitle(o.getString("title"));
				headline.setHeadline(o.optString("headline"));
				headline.setSummary(o.optString("summary"));
				headlines.add(headline);
			}
		} catch (JSONException e) {
			return;
		}
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
		for (int i = 0; i < headlines.size(); i++) {
			dbHelper.insertUrgent((Headline) headlines.get(i));
		}
		dbHelper.close();
	}
}
