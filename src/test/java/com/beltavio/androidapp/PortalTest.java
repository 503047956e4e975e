package com.beltavio.androidapp;

import android.view.Menu;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Tests that serve their own portal files through the start's host helpers. */
public abstract class PortalTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	/** Writes path, content, path, content… under the portal's folder (serving it on first use). */
	void serve(String... files) throws Exception {
		for (int i = 0; i < files.length; i += 2) {
			File file = new File(folder.getRoot(), files[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		if (server == null) {
			server = Start.portal(folder.getRoot());
		}
	}

	static String article(String link, String title, int comments) {
		return "{\"id\":1,\"title\":\"" + title + "\",\"date\":\"18/12/2026 09:30\",\"author\":\"A\",\"summary\":\"Resume " + title
				+ "\",\"link\":\"" + link + "\",\"imageUrl\":\"\",\"category\":\"Nation\",\"commentCount\":" + comments + "}";
	}

	/** The options menu MainActivity keeps. */
	static Menu menuOf(MainActivity main) throws Exception {
		Field menu = MainActivity.class.getDeclaredField("menu");
		menu.setAccessible(true);
		return (Menu) menu.get(main);
	}

	/** The page the pager shows. */
	static View page(ArticlesPagerActivity activity) {
		return ((ArticlePagerAdapter) activity.pager.getAdapter()).getFragment(activity.pager.getCurrentItem()).getView();
	}

	@After
	public void stopPortal() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
