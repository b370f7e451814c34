/*
 * Abstract cloneable base that keeps an optional list of a_3 listeners, created on the first add
 * and set back to null when the last one is removed, so f() can return null. Cloning gives the
 * copy its own list, so its listener changes do not reach the original.
 */
package com.d.a;

import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class a_2 implements Cloneable {

	ArrayList<a_3> a = null;

	public void a() {
	}

	public abstract boolean d();

	/**
	 * Returns d() unless a subclass overrides it.
	 */
	public boolean e() {
		return d();
	}

	public void b() {
	}

	public void c() {
	}

	public abstract a_2 a(long duration);

	public abstract void a(Interpolator value);

	public Object clone() {
		return g();
	}

	public void a(a_3 listener) {
		if (a == null) {
			a = new ArrayList<a_3>();
		}
		a.add(listener);
	}

	public void b(a_3 listener) {
		if (a == null) {
			return;
		}
		a.remove(listener);
		if (a.size() == 0) {
			a = null;
		}
	}

	public ArrayList<a_3> f() {
		return a;
	}

	public a_2 g() {
		a_2 animClone = null;
		try {
			// The shallow copy would share the list, so a new list is filled with the same
			// listener objects.
			animClone = (a_2) super.clone();
			if (this.a != null) {
				ArrayList<a_3> oldListeners = this.a;
				animClone.a = new ArrayList<a_3>();
				int numListeners = oldListeners.size();
				for (int i = 0; i < numListeners; ++i) {
					animClone.a.add(oldListeners.get(i));
				}
			}
		} catch (CloneNotSupportedException e) {

			// Only reached if super.clone() refuses, which Cloneable prevents.
			throw new AssertionError();
		}
		return animClone;
	}

	public static interface a_3 {
		public void a(a_2 animation);

		public void b(a_2 animation);

		public void c(a_2 animation);

		public void d(a_2 animation);
	}
}
