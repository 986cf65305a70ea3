package com.obmetra.life.service.task;

import java.io.Serializable;

public class PackageAddedTask implements Serializable {
	public PackageAddedTask(String uri) {}
}
