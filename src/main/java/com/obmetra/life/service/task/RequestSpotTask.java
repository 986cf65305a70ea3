package com.obmetra.life.service.task;

import java.io.Serializable;

public class RequestSpotTask implements Serializable {
}
