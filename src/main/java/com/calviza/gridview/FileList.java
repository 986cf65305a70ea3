/*
 * Lists the pictures in one folder, newest first, as maps whose fname key holds each file's path.
 */
package com.calviza.gridview;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileList {
	public List<Map<String, Object>> findFile(String folder) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		File[] files = new File(folder).listFiles(new FileFilter() {
			public boolean accept(File f) {
				String name = f.getName().toLowerCase();
				// Only plain files ending in .jpg, .jpeg or .png, in any letter case, are kept.
				return f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
			}
		});
		// listFiles returns null for a missing folder or a read error, and the caller then gets an
		// empty list.
		if (files == null) {
			return list;
		}
		// newest first
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				// Long.compareTo avoids the overflow that subtracting the times could hit; files
				// changed at 200 and at 100 come out in that order.
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		for (File f : files) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fname", f.getPath());
			list.add(map);
		}
		return list;
	}
}
