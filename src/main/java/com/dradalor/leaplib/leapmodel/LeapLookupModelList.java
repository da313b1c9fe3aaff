package com.dradalor.leaplib.leapmodel;

import java.util.ArrayList;

/**
 * The JSON array of lookup hits.
 */
public class LeapLookupModelList extends ArrayList<LeapLookupModel> {
}
