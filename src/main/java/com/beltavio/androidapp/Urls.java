/*
 * Holds the server endpoints as static strings, each built from baseUrl when the class
 * initializes; reassigning baseUrl later leaves the derived URLs unchanged.
 */
package com.beltavio.androidapp;

public final class Urls { 
	
	public static String currentUrl = null;
	
	public static String baseUrl = "http://www.newsportal.example/";
	
	/**
	 * ArticleFragment appends an article link to this to form that article's comments URL.
	 */
	public static String commentsJsonUrl = baseUrl + "commentaires_json/";
	
	public static String newsTopJsonUrl = baseUrl + "news_la_une_json";
	public static String editorialJsonUrl = baseUrl + "editorial_json";
	public static String homeJsonUrl = baseUrl + "actualite_accueil_json";
	public static String categoryJsonUrl = baseUrl + "articles_categorie_json";
	public static String depechesUrl =  categoryJsonUrl + "/depeches";
	public static String urgentJsonUrl = baseUrl + "urgent_json";
	
}
