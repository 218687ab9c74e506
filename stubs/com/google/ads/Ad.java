// Stand-in for the Google AdMob SDK: the type an ad listener is told about. AdView implements it.
package com.google.ads;

public interface Ad {
}
