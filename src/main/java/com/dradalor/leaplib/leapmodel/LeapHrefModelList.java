package com.dradalor.leaplib.leapmodel;

import java.util.ArrayList;

/**
 * A JSON array of href references.
 */
public class LeapHrefModelList extends ArrayList<LeapHrefModel> {
}
