/*
 * Caches news articles and urgent headlines in a local SQLite database through SQLiteOpenHelper,
 * which creates both tables on first open and rebuilds them empty when the schema version changes.
 * The insert methods skip an article whose link, or an urgent whose ID, is already stored. Fields
 * are written to columns by a fixed mapping and read back by column position, so the insert,
 * update and read methods must change together. Several methods close the database after writing;
 * the next getReadableDatabase or getWritableDatabase call reopens it.
 */
package com.beltavio.androidapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beltavio.androidapp.model.Article;
import com.beltavio.androidapp.model.Headline;

import java.util.ArrayList;

public final class AppDatabaseHelper extends SQLiteOpenHelper
{
  /**
   * Order matters: the read methods take values by index, so 0 is id, 6 is idA and 10 is
   * comment_count.
   */
  private static final String[] ARTICLE_COLUMNS = new String[] { "id", "title", "date", "date_timestamp", "imageURL", "image", "idA", "content", "WebUrl", "category", "comment_count" };
  private static final String[] URGENT_COLUMNS = { "ID", "title", "read", "notified", "date" };

  public AppDatabaseHelper(Context context)
  {
    // Schema version 7; raising this number runs onUpgrade, which drops both tables and loses
    // every cached row.
    super(context, "BeltaVioDB", null, 7);
  }

  /**
   * Returns the new row id, 0 when an article with the same link already exists, or -1 if SQLite
   * rejects the insert.
   */
  public final long insertArticle(Article article)
  {
    long rowId = 0L;
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("title", article.getTitle());
    localContentValues.put("date", article.getDate());
    // Columns do not follow field names: author goes to date_timestamp, link to idA, summary to
    // content, category to WebUrl and section to category; the readers and updateArticle use the
    // same mapping.
    localContentValues.put("date_timestamp", article.getAuthor());
    localContentValues.put("imageURL", article.getImageUrl());
    localContentValues.put("image", article.getImageBytes());
    localContentValues.put("idA", article.getLink());
    localContentValues.put("content", article.getSummary());
    localContentValues.put("WebUrl", article.getCategory());
    localContentValues.put("category", article.getSection());
    localContentValues.put("comment_count", article.getCommentCount());
    // Both sides are lowercased, so a stored link matches whatever its case.
    String exist = "SELECT  * FROM Articles WHERE LOWER(idA) = LOWER(?)";
    Cursor existing = getWritableDatabase().rawQuery(exist, new String[] { String.valueOf(article.getLink()) });
    boolean articleExists = existing.moveToFirst();
    existing.close();
    if (!articleExists){
        rowId = localSQLiteDatabase.insert("Articles", null, localContentValues);
    }
    return rowId;
  }

  /**
   * Returns the new row id, or 0 when that ID is already stored; unlike the article check, this
   * match is exact and case-sensitive.
   */
  public final long insertUrgent(Headline headline)
  {
    boolean exists = false;
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    // Headline text goes to title, title to ID, isUrgent to notified and summary to date;
    // getUrgents and the mark methods rely on this mapping.
    localContentValues.put("title", headline.getHeadline());
    localContentValues.put("ID", headline.getTitle());
    localContentValues.put("read", headline.isRead());
    localContentValues.put("notified", headline.isUrgent());
    localContentValues.put("date", headline.getSummary());
    String id = headline.getTitle();
    Cursor existing = getReadableDatabase().rawQuery("SELECT 1 FROM Urgents WHERE ID = ?", new String[] { String.valueOf(id) });
    if (existing.getCount() > 0)
      exists = true;
    existing.close();
    if (!exists)
      return localSQLiteDatabase.insert("Urgents", null, localContentValues);
    return 0L;
  }

  /**
   * Matches idA exactly, so case must agree, unlike insertArticle's check. The link must be
   * stored: with no row the cursor stays before the first row and the reads below throw.
   */
  public final Article getArticle(String idA)
  {
    SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
    String[] arrayOfString = { idA };
    Cursor localCursor = localSQLiteDatabase.query("Articles", ARTICLE_COLUMNS, " idA = ?", arrayOfString, null, null, null);
    if (localCursor != null)
      localCursor.moveToFirst();
    Article localArticle = new Article();
    localArticle.setId(Integer.parseInt(localCursor.getString(0)));
    localArticle.setTitle(localCursor.getString(1));
    localArticle.setDate(localCursor.getString(2));
    localArticle.setAuthor(localCursor.getString(3));
    localArticle.setImageUrl(localCursor.getString(4));
    localArticle.setImageBytes(localCursor.getBlob(5));
    localArticle.setLink(localCursor.getString(6));
    localArticle.setSummary(localCursor.getString(7));
    localArticle.setCategory(localCursor.getString(8));
    localArticle.setSection(localCursor.getString(9));
    // comment_count is read as text and parsed, so a NULL value makes parseInt throw
    // NumberFormatException.
    localArticle.setCommentCount(Integer.parseInt(localCursor.getString(10)));
    localCursor.close();
    return localArticle;
  }

  /**
   * A true flag lets those rows in and false filters them out: (false, false) builds "notified = 0
   * and read = 0 ", (true, false) builds "read = 0 ", and (true, true) adds no WHERE.
   */
  public final ArrayList getUrgents(boolean getReadUrgents, boolean getNotifiedUrgents)
  {
    ArrayList localArrayList = new ArrayList();
    String condition = "";
    String and = "";
    if (!getNotifiedUrgents)
    {
      condition = condition + "notified = 0 ";
      and = " and ";
    }
    if (!getReadUrgents)
    {
      condition = condition + and + "read = 0 ";
    }
    String query = "SELECT  * FROM Urgents";
    // When neither filter applies, condition still holds the same interned "" literal, so this
    // reference test leaves out the WHERE clause.
    if (condition != "")
      query = query + " WHERE " + condition;
    // Sorts by the date column read as Unix epoch seconds, newest first.
    query = query + " ORDER BY datetime(date, 'unixepoch') desc";
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    Cursor localCursor = localSQLiteDatabase.rawQuery(query, null);
    if (localCursor.moveToFirst())
      do
      {
        Headline localHeadline = new Headline();
        // SELECT * yields table order (id, title, read, notified, date), read back through the
        // same mapping insertUrgent writes.
        localHeadline.setTitle(localCursor.getString(0));
        localHeadline.setHeadline(localCursor.getString(1));
        // Boolean values are stored as 0/1 integers.
        localHeadline.setRead(localCursor.getInt(2) != 0);
        localHeadline.setUrgent(localCursor.getInt(3) != 0);
        localHeadline.setSummary(localCursor.getString(4));
        localArrayList.add(localHeadline);
      }
      while (localCursor.moveToNext());
    localCursor.close();
    return localArrayList;
  }

  public final void clearUrgents()
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    localSQLiteDatabase.delete("Urgents", null, null);
    localSQLiteDatabase.close();
  }

  /**
   * Finds the row by exact idA and rewrites every column with insertArticle's mapping; returns the
   * number of rows changed, 0 when the link is not stored.
   */
  public final int updateArticle(Article article)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("title", article.getTitle());
    localContentValues.put("date", article.getDate());
    localContentValues.put("date_timestamp", article.getAuthor());
    localContentValues.put("imageURL", article.getImageUrl());
    localContentValues.put("image", article.getImageBytes());
    localContentValues.put("idA", article.getLink());
    localContentValues.put("content", article.getSummary());
    localContentValues.put("WebUrl", article.getCategory());
    localContentValues.put("category", article.getSection());
    localContentValues.put("comment_count", article.getCommentCount());
    String[] arrayOfString = { String.valueOf(article.getLink()) };
    int updated = localSQLiteDatabase.update("Articles", localContentValues, "idA = ?", arrayOfString);
    localSQLiteDatabase.close();
    return updated;
  }

  public final ArrayList getArticlesByCategory(String category)
  {
    ArrayList localArrayList = new ArrayList();
    SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
    // Both sides are lowercased against the Category column, which holds getSection values; no
    // match gives an empty list, and a null category throws at toLowerCase.
    Cursor localCursor = localSQLiteDatabase.query("Articles", ARTICLE_COLUMNS, " LOWER(Category) = ?", new String[] { category.toLowerCase() }, null, null, null);
    if ((localCursor != null) && (localCursor.moveToFirst()))
      do
      {
        Article localArticle = new Article();
        localArticle.setId(Integer.parseInt(localCursor.getString(0)));
        localArticle.setTitle(localCursor.getString(1));
        localArticle.setDate(localCursor.getString(2));
        localArticle.setAuthor(localCursor.getString(3));
        localArticle.setImageUrl(localCursor.getString(4));
        localArticle.setImageBytes(localCursor.getBlob(5));
        localArticle.setLink(localCursor.getString(6));
        localArticle.setSummary(localCursor.getString(7));
        localArticle.setCategory(localCursor.getString(8));
        localArticle.setSection(localCursor.getString(9));
        localArticle.setCommentCount(Integer.parseInt(localCursor.getString(10)));
        localArrayList.add(localArticle);
      }
      while (localCursor.moveToNext());
    localCursor.close();
    return localArrayList;
  }

  /**
   * Removes the row whose ID equals the headline's title, the key insertUrgent stored.
   */
  public final void deleteUrgent(Headline headline)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    String[] arrayOfString = { headline.getTitle() };
    localSQLiteDatabase.delete("Urgents", "ID = ?", arrayOfString);
    localSQLiteDatabase.close();
  }

  /**
   * Rewrites the whole row with notified forced to true, so the other columns also take the
   * headline's current values.
   */
  public final void markUrgentNotified(Headline headline)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("title", headline.getHeadline());
    localContentValues.put("ID", headline.getTitle());
    localContentValues.put("read", headline.isRead());
    localContentValues.put("notified", true);
    localContentValues.put("date", headline.getSummary());
    String[] arrayOfString = { headline.getTitle() };
    localSQLiteDatabase.update("Urgents", localContentValues, "ID = ?", arrayOfString);
    localSQLiteDatabase.close();
  }

  /**
   * This match is case-sensitive, unlike getArticlesByCategory, so "Sport" rows survive deleting
   * "sport".
   */
  public final void deleteArticlesByCategory(String category)
  {
    String[] arrayOfString = { category };
    getWritableDatabase().delete("Articles", "category = ?", arrayOfString);
  }

  /**
   * Same full-row rewrite as markUrgentNotified, with read forced to true instead.
   */
  public final void markUrgentRead(Headline headline)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("title", headline.getHeadline());
    localContentValues.put("ID", headline.getTitle());
    localContentValues.put("read", true);
    localContentValues.put("notified", headline.isUrgent());
    localContentValues.put("date", headline.getSummary());
    String[] arrayOfString = { headline.getTitle() };
    localSQLiteDatabase.update("Urgents", localContentValues, "ID = ?", arrayOfString);
    localSQLiteDatabase.close();
  }

  public final void onCreate(SQLiteDatabase database)
  {
    // SQLite column names are case-insensitive, so Content and Category answer to the lowercase
    // names used elsewhere. Urgents.id has no type or key, so the schema allows duplicate IDs;
    // insertUrgent checks before inserting.
    database.execSQL("CREATE TABLE Articles ( id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, date TEXT, date_timestamp TEXT, imageURL TEXT, image BLOB, idA TEXT, Content TEXT, WebUrl TEXT, Category TEXT,comment_count INTEGER)");
    database.execSQL("CREATE TABLE Urgents ( id, title TEXT, read INTEGER DEFAULT 0,notified INTEGER DEFAULT 0, date TEXT)");
  }

  /**
   * Both version numbers are ignored: any change drops all cached articles and urgents and
   * recreates empty tables.
   */
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    database.execSQL("DROP TABLE IF EXISTS Articles");
    database.execSQL("DROP TABLE IF EXISTS Urgents");
    onCreate(database);
  }
}
