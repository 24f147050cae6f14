/*
 * Routes a UIML fragment to a renderer chosen by a short target name, "motif" or "java". A static
 * table is built when the class loads and maps each name to a TargetInfo holding a platform string
 * and a renderer class. The renderer instance is created on first use and then shared by every
 * GenericRendererLite with that target. The constructor accepts only names in the table. getWidget
 * checks that the document's meta data names the same target, transforms the UIML for the target
 * platform and delegates the rendering, and stop disposes the shared renderer.
 */
package com.soltano.toolkitserver.renderers;

import com.soltano.dom.UIML;
import com.soltano.dom.impl.UIMLImpl;
import com.soltano.toolkitserver.ToolkitServer;
import com.soltano.toolkitserver.exceptions.RendererNotSupportedException;
import com.soltano.toolkitserver.exceptions.TargetNotSupportedException;
import com.soltano.toolkitserver.rendererlite.IRenderer;
import com.soltano.toolkitserver.rendererlite.RendererLite;
import com.soltano.udt.core.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenericRendererLite extends RendererLite
{
    private String target;
    
    /**
     * Keyed by lowercase target name; it is filled once in the static initializer and only read
     * afterwards, so lookups in the constructor are case-sensitive.
     */
    private static Map targetMap = new HashMap();
    
    private static final String XRT_HOME_VAR = "XRTHOME";

    static Class motifRendererClass;
    static Class javaRendererClass;
        
    static
    {
        {
            String motifPlatform;
            String xrtHome = System.getProperty(XRT_HOME_VAR);
            // A non-empty XRTHOME system property selects the MotifXRT platform string; when the
            // property is unset or empty, plain Motif is used.
            if (xrtHome != null && !xrtHome.equals(""))
                motifPlatform = CommonUtils.createPlatformString("MotifXRT", "1.2", null, null, null, null);
            else
                motifPlatform = CommonUtils.createPlatformString("Motif", "1.2", null, null, null, null);
            if (motifRendererClass == null) {
                try {
                    motifRendererClass = Class.forName("com.soltano.toolkitserver.renderers.MotifRendererLite");
                } 
                catch (ClassNotFoundException ex) {
                    // Rethrowing as an Error makes class initialization fail, so no instance can
                    // exist with a half-built target table.
                    throw new NoClassDefFoundError(ex.getMessage());
                }
            }
            targetMap.put("motif", new TargetInfo("motif", motifPlatform, motifRendererClass));
        }
        
        {
            String javaPlatform = CommonUtils.createPlatformString("Java", "1.4", "Swing", null, null, null);
            if (javaRendererClass == null) {
                try {
                    javaRendererClass = Class.forName("com.soltano.toolkitserver.renderers.JavaRendererLite");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
            }
            targetMap.put("java", new TargetInfo("java", javaPlatform, javaRendererClass));
        }
    }

    /**
     * One entry per target; its renderer field holds the single lazily created IRenderer shared by
     * all instances for that target.
     */
    private static class TargetInfo
    {
        private String cn;
        private String platformString;
        private Class  rendererClass;
        private IRenderer renderer;

        public TargetInfo(String cn, String platformString, Class rendererClass)
        {
            this.cn = cn;
            this.platformString = platformString;
            this.rendererClass = rendererClass;
        }

        public String getName()
        {
            return cn;
        }

        public String getPlatformString()
        {
            return platformString;
        }

        /**
         * Synchronized so concurrent first calls create only one renderer through the no-argument
         * constructor; later calls return the cached one.
         */
        public synchronized IRenderer getRenderer () throws Exception
        {
            if (renderer != null)
                return renderer;
            renderer = (IRenderer)rendererClass.newInstance();
            return renderer;
        }

        /**
         * Stops the shared renderer if one was created; a TargetInfo that never rendered does
         * nothing.
         */
        public void dispose ()
        {
            if (renderer != null)
                renderer.stop();
        }
    };
        
    public GenericRendererLite(String target)
                        throws RendererNotSupportedException
    {
        // Check target
        TargetInfo ti = (TargetInfo) targetMap.get(target);
        // Only table keys pass: "java" is accepted, but "Java" or "swing" throw here.
        if (ti == null)
            throw new RendererNotSupportedException(
                        "The Renderer " + target + " is not supported.");
        this.target = target;
    }
    
    /**
     * Renders a UIML document into an image, and converts it to a stream of bytes
     * @return byte [] containing the image coded as a byte array.
     * @param uiml The String UIML object
     * @param cwd String representation of the current working directory
     * @param ip String representation of the client ip address
     */
    public byte[] getWidget(UIML uiml, String ip, String cwd)
                   throws Exception
    {
        // Get the target from the UIML document
        String value = null;
        try {
            NodeList children = uiml.getHead().getElementsByTagName("meta");
            // Scans every meta element in the head; when several have name="content", the content
            // attribute of the last one wins.
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                NamedNodeMap attrs = child.getAttributes();
                if (attrs.getNamedItem("name").getNodeValue().equals("content")) {
                    Node node = attrs.getNamedItem("content");
                    value = node.getNodeValue();
                }
            }
            if (value.equals("")) {
                // there is no value specified in the meta tag
                throw new NullPointerException("No target renderer was specified "
                            + "in the meta data for this fragment.");
            }
        }
        catch (NullPointerException e) {
            // Any of these cases ends up here as one generic exception: a meta element without a
            // name attribute, no matching meta element (value stays null), or an empty value.
            throw new Exception("Renderer target not specified.");
        }
        
        // Check the target.
        if (!value.equalsIgnoreCase(target)) {
            // The meta value is compared ignoring case, so content "JAVA" matches a renderer built
            // for "java"; any other target is refused, not redirected.
            throw new TargetNotSupportedException(
                    "This Generic Renderer is configured for target "
                            + target);
        }
        // This lookup cannot miss because the constructor already rejected unknown targets; on
        // first use the call also creates the renderer.
        IRenderer renderer = ((TargetInfo)targetMap.get(target)).getRenderer();
        String platform = ((TargetInfo)targetMap.get(target)).getPlatformString();
        
        if (renderer == null) {
            throw new Exception("Renderer target " + value
                                 + " is not available");
        }

        // the target is valid, so call the appropriate renderer
        UIMLImpl newUiml = (UIMLImpl) ToolkitServer.transform(uiml, platform);        
        // The document has been transformed for this target's platform string before the shared
        // renderer produces the image bytes.
        return renderer.getWidget(newUiml, ip, cwd);
    }
    
    /**
     * Stops the renderer for this target, if one was created.
     */
    public void stop()
    {
        // Stops the renderer shared by every instance with the same target, not only the one used
        // by this object.
        TargetInfo ti = (TargetInfo)targetMap.get(target);
        ti.dispose();
    }
}
