package com.prirono.android.xml;

import static org.junit.Assert.assertEquals;

import com.prirono.android.Wait;
import com.prirono.android.model.News;
import com.prirono.android.util.StatusUpdate;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLWebDataRetrieverTest {

	private List<News> result;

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
}
