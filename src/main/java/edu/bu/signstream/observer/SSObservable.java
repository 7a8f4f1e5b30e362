package edu.bu.signstream.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * A subject that tells its observers when it changes. Observers are called in the order they
 * were added, on the thread that calls notifyObservers.
 */
public class SSObservable {
	
	private final List<SSObserver> observers = new ArrayList<SSObserver>();
	
	public synchronized void addObserver(SSObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}
	
	public synchronized void removeObserver(SSObserver observer) {
		observers.remove(observer);
	}
	
	public synchronized void removeObservers() {
		observers.clear();
	}
	
	public synchronized int countObservers() {
		return observers.size();
	}
	
	public void notifyObservers(Object arg) {
		List<SSObserver> copy;
		synchronized (this) {
			copy = new ArrayList<SSObserver>(observers);
		}
		for (SSObserver observer : copy) {
			observer.update(this, arg);
		}
	}
	
	public void notifyObservers() {
		notifyObservers(null);
	}
}
