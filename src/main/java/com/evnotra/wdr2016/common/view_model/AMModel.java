package com.evnotra.wdr2016.common.view_model;

import java.io.Serializable;
import java.util.Map;

/**
 *  A model entity carrying additional user data
 */
public abstract class AMModel implements Serializable {

    //Additional user data (optional)
    public Map<String, Object> userInfo;
}
