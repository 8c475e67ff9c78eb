/*
 * Extends the AdWhirl layout callback interface with three custom-event methods that implementers
 * must provide.
 */
package com.Prinovia.util;

import com.adwhirl.AdWhirlLayout;

public interface MyCustomAdWhrilInterface extends AdWhirlLayout.AdWhirlInterface{
	//CustomEvent
    public void performEventMediba();
    public void performEventAdLantis();
    public void performEventMicroAd();
}
