package com.prirono.android.database;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class DatabaseConfigUtilTest {

	private static String withoutDate(String config) {
		return config.replaceFirst("# generated on .*\n", "");
	}

	@Test
	public void writesTheTableConfigThatTheAppLoads() throws Exception {
		Path shipped = Paths.get("src/main/res/raw/ebon.txt");
		byte[] before = Files.readAllBytes(shipped);
		String written;
		try {
			DatabaseConfigUtil.main(new String[0]);
			written = new String(Files.readAllBytes(shipped), "UTF-8");
		} finally {
			Files.write(shipped, before);
		}
		assertEquals(withoutDate(new String(before, "UTF-8")), withoutDate(written));
	}
}
