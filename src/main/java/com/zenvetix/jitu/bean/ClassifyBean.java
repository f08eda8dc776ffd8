/*
 * Two-level tree: each CatsEntity has a name and a list of ChildEntity items, each with name,
 * photo and catId.
 */
package com.zenvetix.jitu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, because it is handed to TypeChildFragment in its arguments.
 */
public class ClassifyBean implements Serializable {

	private List<CatsEntity> cats;

	public List<CatsEntity> getCats() {
		return cats;
	}

	/**
	 * Nested classes must stay Serializable too, because writing the outer bean writes these
	 * lists, and one non-serializable element throws NotSerializableException.
	 */
	public static class CatsEntity implements Serializable {

		private String name;
		private List<ChildEntity> child;

		public String getName() {
			return name;
		}

		public List<ChildEntity> getChild() {
			return child;
		}

		public static class ChildEntity implements Serializable {

			private String name;
			private String photo;
			private String catId;

			public String getName() {
				return name;
			}

			public String getPhoto() {
				return photo;
			}

			public String getCatId() {
				return catId;
			}
		}
	}
}
