package com.ibm.etools.egl.debug.interpretive;

/**
 * Object for info that the listener uses to create the engines that debug the programs.
 */
public class EGLListenerInfo
{
	private String programFile;
	/**
	 * The array given to the constructor is stored as it is, so the caller's later changes show
	 * here.
	 */
	private byte[][] parameters; // raw byte parameters
	private String projectName;

	/**
	 * Note the argument order: the project name comes before the program file.
	 */
	public EGLListenerInfo(String projectName, String programFile, byte[][] parameters)
	{
		this.projectName = projectName;
		this.programFile = programFile;
		this.parameters = parameters;
	}
	
	public String getProgramFile()
	{
		return programFile;
	}
	
	/**
	 * The raw byte parameters.
	 */
	public byte[][] getParameters()
	{
		return parameters;		
	}

	/**
	 * The projectName that contains the program to be launched.
	 */
	public String getProjectName()
	{
		return projectName;
	}
}
