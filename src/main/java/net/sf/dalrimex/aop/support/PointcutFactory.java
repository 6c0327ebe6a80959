/*
 * Turns a named list of prefixed pattern strings into a Pointcut with three regex matchers. create
 * sorts each string by its prefix ("uri:", "class:", or "method:" or none), strips the prefix and
 * passes each group to a RegexUriFilter, RegexClassFilter or RegexMethodMatcher, all built before
 * create returns. The prefix patterns used for sorting are compiled once in the constructor, and
 * getInstance hands out one shared factory.
 */
package net.sf.dalrimex.aop.support;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.dalrimex.aop.ClassFilter;
import net.sf.dalrimex.aop.MethodMatcher;
import net.sf.dalrimex.aop.Pointcut;
import net.sf.dalrimex.aop.UriFilter;

import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 切点创建工厂。
 */
public class PointcutFactory {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    static PointcutFactory instance = null;
    
    Perl5Compiler compiler;
    
    PatternMatcher matcher = new Perl5Matcher();

    /**
     * The indexes line up with sPatterns and with the patterns array in create: 0 is method, 1 is
     * class, 2 is uri.
     */
    Pattern[] typePatterns = new Pattern[3];
    
    /**
     * These are the prefix regexes for each type. Index 0 uses a negative lookahead, so a string
     * counts as a method pattern unless it starts with class: or uri:, and the method: prefix is
     * optional.
     */
    String[] sPatterns = {"(?!(class:|uri:))^(method:|)?", "^(class:){1}", "^(uri:){1}",};
    
    /**
     * 构造器。
     */
    protected PointcutFactory() {
        super();
        compiler = new Perl5Compiler();
        try {
            // ".*" is appended because ORO's matches requires the whole string to fit. The bare
            // prefix would only match a string made of nothing else.
            typePatterns[0] = compiler.compile(sPatterns[0] + ".*", Perl5Compiler.CASE_INSENSITIVE_MASK);
            typePatterns[1] = compiler.compile(sPatterns[1] + ".*", Perl5Compiler.CASE_INSENSITIVE_MASK);
            typePatterns[2] = compiler.compile(sPatterns[2] + ".*", Perl5Compiler.CASE_INSENSITIVE_MASK);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建工具实例。
     */
    public static PointcutFactory getInstance() {
        if (null == instance) {
            instance = new PointcutFactory();
        }

        return instance;
    }

    /**
     * 创建一个Pointcut的实例。
     */
    public Pointcut create(final String name, final List ps) {
        
        // There is one list per type, so a type with no strings gets an empty list and its matcher
        // later matches nothing.
        List[] patterns = new List[3];
        patterns[0] = new ArrayList();
        patterns[1] = new ArrayList();
        patterns[2] = new ArrayList();
        
        for(Iterator iterator = ps.iterator(); iterator.hasNext();) {
            String p = (String)iterator.next();
            
            // 依次检查uri、class、method类型，去掉类型前缀后归类。
            for(int i = 2; i >= 0; i--) {
                // The method pattern excludes the other two prefixes, so no string lands in two
                // lists. Because matching ignores case, "Class:com\.foo\..*" goes to patterns[1].
                if(matcher.matches(p, typePatterns[i])) {
                    // The prefix is removed before storing. For example, "uri:/admin/.*" adds
                    // "/admin/.*" to patterns[2], and both "method:save.*" and "save.*" add
                    // "save.*" to patterns[0]. The prefix is matched case-insensitively, as above.
                    patterns[i].add(p.replaceFirst("(?i)" + sPatterns[i], ""));
                    if(logger.isDebugEnabled()) {
                        logger.debug("Create Pointcut type is {}, pattern is {}.", typePatterns[i].getPattern(), p.replaceFirst("(?i)" + sPatterns[i], ""));
                    }
                }
            }
        }
        
        return new Pointcut() {
            
            // These are fields of the returned pointcut. This matcher is its own
            // RegexMethodMatcher, separate from the factory's PatternMatcher of the same name.
            RegexClassFilter classFilter = null;
            RegexUriFilter uriFilter = null;
            RegexMethodMatcher matcher = null;
            
            // create calls this once, so all three matchers are compiled before the pointcut is
            // returned, and a malformed pattern fails create with IllegalArgumentException instead
            // of failing a later lookup.
            public Pointcut init() {
                getClassFilter();
                getUriFilter();
                getMethodMatcher();
                return this;
            }
            /* (non-Javadoc)
             * @see net.sf.dalrimex.aop.Pointcut#getName()
             */
            public String getName() {
                return name;
            }

            /* (non-Javadoc)
             * @see net.sf.dalrimex.aop.Pointcut#getClassFilter()
             */
            public ClassFilter getClassFilter() {
                if(null == classFilter) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Create pointcut {} and create ClassFilter, patterns is {}.", name, patterns[1]);
                    }
                    classFilter = new RegexClassFilter();
                    classFilter.initPattern(patterns[1]);
                }
                return classFilter;
            }

            /* (non-Javadoc)
             * @see net.sf.dalrimex.aop.Pointcut#getMethodMatcher()
             */
            public MethodMatcher getMethodMatcher() {
                if(null == matcher) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Create pointcut {} and create MethodMatcher, patterns is {}.", name, patterns[0]);
                    }
                    matcher = new RegexMethodMatcher();
                    matcher.initPattern(patterns[0]);
                }
                return matcher;
            }

            /* (non-Javadoc)
             * @see net.sf.dalrimex.aop.Pointcut#getUriFilter()
             */
            public UriFilter getUriFilter() {
                if(null == uriFilter) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Create pointcut {} and create UriFilter, patterns is {}.", name, patterns[2]);
                    }
                    uriFilter = new RegexUriFilter();
                    uriFilter.initPattern(patterns[2]);
                }
                return uriFilter;
            }
            
        }.init();
    }
}
