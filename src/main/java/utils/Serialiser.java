package utils;

import core.Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Writes and reads a project (core.Data) with Java serialisation. Both take the file as a folder
 * path and a name, so saving and opening agree on the file.
 */
public class Serialiser {

	/**
	 * Adds ".extension" to the name when it lacks it.
	 * @return true when the file is written
	 */
	public static boolean dataSerialise(Data data, String path, String name, String extension){
		if(!name.endsWith("."+extension)){
			name += "."+extension;
		}
		try{
			FileOutputStream stream = new FileOutputStream(new File(path, name));
			try{
				ObjectOutputStream out = new ObjectOutputStream(stream);
				out.writeObject(data);
				out.flush();
			} finally{
				stream.close();
			}
			return true;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * A name given without its ".mgc", as saving may have added it, reads the file saved.
	 * @throws Exception when the file can't be read or holds no Data
	 */
	public static Data dataDeserialise(String path, String name) throws Exception{
		File file = new File(path, name);
		if(!file.isFile()){
			file = new File(path, name+".mgc");
		}
		FileInputStream stream = new FileInputStream(file);
		try{
			return (Data)new ObjectInputStream(stream).readObject();
		} finally{
			stream.close();
		}
	}
}
