/*
 * Parses INI text into a Document of named Sections, and saves and reloads a Document in a
 * separate line-based form. parse sends each line to parseLine, which opens a Section on a [name]
 * header and adds key=value pairs to the section opened last. The config field holds the Document
 * being built, and parse returns it. Document.write and parseFrom are a matching pair. The typed
 * getters turn a missing or unusable value into null, false, -1 or -2.
 */
package com.ixrera.third.qb.resource;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * INI 文件格式解析器
 */
public class IniFileParser {
	private final String TAG = "MttIniFileParser";
	Document config;
	/**
	 * This is a field, so its value carries over from one parse to the next: key lines before the
	 * first header go into the last section of the previous parse.
	 */
	private Section currentSection;
	
	/**
	 * Only the hash code of a key is stored, never the key string, so two keys with equal hash
	 * codes share one entry and the later put wins.
	 */
	public class Section {
		public String sectionName;
		public SparseArray<String> values; // hashcode of key -> value
		
		public Section() {
			values = new SparseArray<String>();
		}
		
		/**
		 * Writes the name line, then the entry count as a single character (Writer.write(int)
		 * keeps only the low 16 bits), then each key as decimal text and its value, one per line.
		 * read must consume them in the same order.
		 */
		public void write(BufferedWriter writer) throws IOException {
			writer.write(sectionName);
			writer.newLine();
			if (values != null) {
				int size = values.size();
				writer.write(size);
				for (int i = 0; i < size; i++) {
					int key = values.keyAt(i);
					String value = values.valueAt(i);
					writer.write(String.valueOf(key));
					writer.newLine();
					writer.write(value);
					writer.newLine();
				}
			}
		}
		
		public void read(BufferedReader reader) throws IOException {
			sectionName = reader.readLine();
			if (values != null) {
				// The count is the single character that write stored, not a text line.
				int size = reader.read();
				for (int i = 0; i < size; i++) {
					String key = reader.readLine();
					String value = reader.readLine();
					try {
						// A key line that is not a decimal int is skipped, but its value line has
						// already been read, so the lines that follow stay paired.
						values.put(Integer.valueOf(key), value);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Throwable e) {
						// other failures are ignored
					}
				}
			}
		}
	}
	
	public class Document {
		public HashMap<String, Section> sections;  // name -> section
		
		public Document() {
			sections = new HashMap<String, Section>();
		}
		
		/**
		 * For each section this writes its map key on one line, and then Section.write repeats the
		 * name. HashMap iteration order sets the sequence.
		 */
		public void write(BufferedWriter writer) throws IOException {
			if (sections != null) {
				int size = sections.size();
				writer.write(size);
				for (String name : sections.keySet()) {
					Section section = sections.get(name);
					writer.write(name);
					writer.newLine();
					section.write(writer);
				}
			}
		}
		
		public void read(BufferedReader reader) throws IOException {
			int size = reader.read();
			for (int i = 0; i < size; i++) {
				String name = reader.readLine();
				Section section = new Section();
				section.read(reader);
				sections.put(name, section);
			}
		}
		
		/**
		 * The category is compared case-insensitively for the special cases, but the section
		 * lookup is case-sensitive. In skin, a value wrapped in double quotes loses them, so
		 * "Blue" becomes Blue. In drawable, a non-empty value is appended to the key, so key bg
		 * with value _night gives bg_night.
		 */
		public String getString(String categroy, String key)
		{
			String value = null;
			Section section = sections.get(categroy);
			if(section == null) {
				value = null;
			} else {
				if(categroy.equalsIgnoreCase("skin")){
					value = section.values.get(key.hashCode());
					if(value != null && value.startsWith("\"") && value.endsWith("\"")) {
						value = value.substring(1, value.length()-1);
					}
				} else if(categroy.equalsIgnoreCase("drawable")){
					value = section.values.get(key.hashCode());
					if(!TextUtils.isEmpty(value))
						value = key + value;
				} else {
					value = section.values.get(key.hashCode());
				}
			}
			return value;
		}
		
		public boolean hasValue(String categroy, String key)
		{
			boolean result;
			Section section = sections.get(categroy);
			if(section == null) {
				result = false;
			} else {
				String value = section.values.get(key.hashCode());
				if(!TextUtils.isEmpty(value)) {
					result = true;
				} else {
					result = false;
				}
			}
			return result;
		}
		
		// adds the section to the parser's current config
		public void addCategory(String categroy) {
			Section section = new Section();
			section.sectionName = categroy;
			IniFileParser.this.config.sections.put(categroy, section);
		}
		
		// looks the section up in the parser's current config
		public Section getSection(String categroy) {
			return IniFileParser.this.config.sections.get(categroy);
		}
		
		public void putValue(String categroy, String key, String value) {
			Section section = sections.get(categroy);
			if(section != null) {
				section.values.put(key.hashCode(), value);
			}
		}
		
		/**
		 * Stores the caller's array itself, so later changes the caller makes to it show up in
		 * this section. Does nothing when the section is missing.
		 */
		public void setValues(String categroy, SparseArray<String> values) {
			Section section = sections.get(categroy);
			if(section != null) {
				section.values = values;
			}
		}
		
		public boolean isEmpty() {
			return sections.isEmpty();
		}
		
		/**
		 * Returns -1 for a missing section, for an absent or empty value, or for text that is not
		 * an int, so a stored -1 reads the same as a failure. A stored 42 gives 42.
		 */
		public int getInt(String categroy, String key) {
			int result = -1;
			Section section = sections.get(categroy);
			if(section == null) {
				result = -1;
			}else {
				String content = section.values.get(key.hashCode());
				if(!TextUtils.isEmpty(content)) {
					try {
						result = Integer.valueOf(content);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						result = -1;
					}
				}
			}
			return result;
		}		
		
		/**
		 * Returns -2 for a missing section, a null key, an absent value, or text that
		 * Color.parseColor rejects. Otherwise it returns an ARGB int, so #FF0000 gives 0xFFFF0000.
		 */
		public int getColor(String categroy, String key) {
			int hexColor = -2;
			Section section = sections.get(categroy);
			if(section == null) {
				hexColor = -2;
			}else if(key == null) {
				hexColor = -2;
			} else {
				if (section.values != null) {
					String content = section.values.get(key.hashCode());
					if (!TextUtils.isEmpty(content)) {
						try {
							hexColor = Color.parseColor(content);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							hexColor = -2;
						}
					}
				}
			}
			return hexColor;
		}
		
	}
	
	public IniFileParser() {
		config = new Document();
	}
	
	/**
	 * Returns config, or null if reading throws or if closing the reader fails, because the return
	 * in the finally block replaces the result. The reader uses the platform default charset.
	 */
	public Document parse(InputStream inputStream) {
		Document result = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream));
			// Discards the first character of the stream before any line is parsed.
			reader.read();
			readAll(reader);
			result = config;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return result;
	}
	
	/**
	 * Reads the form that Document.write produces, not INI text.
	 */
	public Document parseFrom(BufferedReader reader) throws IOException {
		config = new Document();
		config.read(reader);
		return config;
	}
	
	public Document getConfig() {
		if (config == null) {
			config = new Document();
		}
		return config;
	}
	
	private void readAll(BufferedReader reader) throws IOException {
		String line;
		config = new Document();
		while ((line = reader.readLine()) != null) {
			// Encodes the line back to bytes with the platform default charset, then decodes those
			// bytes as UTF-8.
			line = new String(line.getBytes(), "UTF-8");
			parseLine(line);
		}
	}
	
	/**
	 * Lines starting with # are skipped, and so are lines that are neither a header nor contain =.
	 * A repeated header replaces the earlier section of that name. The split is at the first =, so
	 * a=b=c gives key a and value b=c.
	 */
	private void parseLine(String line) {
		int pos = -1;
		
		line = line.trim();
		if (line.startsWith("#"))
			return;
		
		if (line.startsWith("[") && line.endsWith("]")) {
			currentSection = new Section();
			currentSection.sectionName = line.substring(1, line.length() - 1);
			config.sections.put(currentSection.sectionName, currentSection);
		} else if ((pos = line.indexOf('=')) != -1) {
			String key = line.substring(0, pos).trim();
			String value = line.substring(pos + 1).trim();
			if (currentSection != null && !TextUtils.isEmpty(key)) {
				currentSection.values.put(key.hashCode(), value);
			}
		}
	}
}
