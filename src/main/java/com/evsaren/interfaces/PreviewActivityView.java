package com.evsaren.interfaces;

/**
 *
 * Interface definition for a callback to be invoked by preview activity view.
 *
 */
public interface PreviewActivityView {

}
