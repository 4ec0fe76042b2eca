package com.evnotra.wdr2016.modules.main.application_logic.model;

import java.util.ArrayList;

/**
 * Parent model class for Gson
 *
 */
public class AMQuickLinkList extends ArrayList<AMQuickLink> {
}
