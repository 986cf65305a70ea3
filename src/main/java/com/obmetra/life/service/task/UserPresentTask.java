package com.obmetra.life.service.task;

import java.io.Serializable;

public class UserPresentTask implements Serializable {
}
