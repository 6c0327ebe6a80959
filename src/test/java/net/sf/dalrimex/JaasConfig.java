/*
 * Test helper that replaces the JVM-wide JAAS configuration with one whose single entry name maps
 * to one REQUIRED login module with the given options. install sets a global, so it affects every
 * later LoginContext in the same JVM.
 */
package net.sf.dalrimex;

import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * A JAAS login configuration of one entry, with one required login module.
 */
public class JaasConfig extends Configuration {

    private String name;

    private AppConfigurationEntry entry;

    private JaasConfig(String name, String module, Map options) {
        this.name = name;
        this.entry = new AppConfigurationEntry(module,
                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
    }

    public static void install(String name, Class module, Map options) {
        Configuration.setConfiguration(new JaasConfig(name, module.getName(), options));
    }

    public AppConfigurationEntry[] getAppConfigurationEntry(String entryName) {
        // Any other entry name gets null, so a LoginContext for that name finds no entry here.
        return name.equals(entryName) ? new AppConfigurationEntry[]{entry} : null;
    }
}
