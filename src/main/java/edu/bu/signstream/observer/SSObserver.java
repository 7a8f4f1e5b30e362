package edu.bu.signstream.observer;

/**
 * Receives the notifications of an SSObservable it was added to.
 */
public interface SSObserver {
	
	void update(SSObservable subject, Object arg);
}
