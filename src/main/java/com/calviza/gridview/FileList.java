package com.calviza.gridview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileList {
	public List<Map<String, Object>> findFile(String folder) {
		return new ArrayList<Map<String, Object>>();
	}
}
