package net.sf.dalrimex.context.initializer;

/**
 * Keeps the name and descriptor of an Initializer; load, reload and unload are left to the
 * subclass.
 */
public abstract class AbstractInitializer implements Initializer {
	
	private String name;
	
	private InitializerDescriptor descriptor;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescriptor(InitializerDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public InitializerDescriptor getDescriptor() {
		return descriptor;
	}
}
