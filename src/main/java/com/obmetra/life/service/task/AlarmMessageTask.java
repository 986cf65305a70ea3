package com.obmetra.life.service.task;

import java.io.Serializable;

public class AlarmMessageTask implements Serializable {
}
