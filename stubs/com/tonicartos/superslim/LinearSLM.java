// Stand-in for the SuperSLiM sectioned-list library, which no registry serves: only the members this app calls.
package com.tonicartos.superslim;

/**
 * Linear section layout; here only its identifier is provided.
 */
public class LinearSLM {

    public static final String ID = "linear";
}
