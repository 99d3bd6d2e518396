package com.prirono.android.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirono.android.Wait;
import com.prirono.android.model.News;
import com.prirono.android.util.StatusUpdate;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLWebDataRetrieverTest {

	private List<News> result;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void localNewsFeedComesBackAsNewsItems() throws Exception {
		Observer observer = (observable, data) -> {
			StatusUpdate update = (StatusUpdate) data;
			if (update.getUpdateType() == StatusUpdate.Updates.XML_PARSE_FINISH) {
				result = (List<News>) update.getPayload();
			}
		};
		XMLWebDataRetriever<News> retriever = new XMLWebDataRetriever<News>(News.class, observer, null,
				XMLWebDataRetriever.ATTRIBUTE_MODE);
		retriever.startRetrieveXMLFile(new File(getClass().getResource("/news.xml").toURI()).getPath(), null);
		Wait.until(() -> result != null);

		assertEquals(2, result.size());
		assertEquals("Showroom opens", result.get(0).getTitle());
		assertEquals("Our new showroom & gallery", result.get(0).getDescriptions());
		assertEquals("news1.jpg", result.get(0).getImage());
		assertEquals(Arrays.asList("http://company.example/mobile/iphone/newsv2/slide1a.jpg",
				"http://company.example/mobile/iphone/newsv2/slide1b.jpg"), result.get(0).getSlideshow());
		assertEquals("Winter sale", result.get(1).getTitle());
		assertEquals(1, result.get(1).getSlideshow().size());
	}

	@Test
	public void anItemAttributeTheModelLacksStillEndsTheLoad() throws Exception {
		File feed = folder.newFile("news.xml");
		Files.write(feed.toPath(), "<news><item title=\"Showroom opens\" colour=\"red\"/></news>".getBytes("UTF-8"));
		List<StatusUpdate> updates = new ArrayList<StatusUpdate>();
		new XMLWebDataRetriever<News>(News.class, (observable, data) -> updates.add((StatusUpdate) data), null,
				XMLWebDataRetriever.ATTRIBUTE_MODE).startRetrieveXMLFile(feed.getPath(), null);
		Wait.until(() -> !updates.isEmpty());

		assertEquals(StatusUpdate.Updates.XML_PARSE_FINISH, updates.get(0).getUpdateType());
		assertNull(updates.get(0).getPayload());
	}
}
