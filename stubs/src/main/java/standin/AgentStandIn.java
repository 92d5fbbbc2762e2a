/*
 * Stand-in for the agent servers that cannot be had here; it is a replacement, not the real thing.
 * One program serves, on 127.0.0.1 only, both protocols the client speaks: the mainframe storage
 * agent (POST /tcCommand, body "CommandBody=" + XML, one reply per request) and the distributed
 * storage server (POST /SpaceNetServer, body XML, reply streamed). It keeps the records of every
 * table in memory, seeded from stubs/data/agent-seed.xml, and computes each answer from the
 * request. It is also the licence server's stand-in, and as such it licenses nothing.
 *
 * Start: java -cp target/classes standin.AgentStandIn <port>... [seed file]; each port serves both
 * protocols (the client keys its systems by host and port, so each module's systems take their own).
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class AgentStandIn
{
    static final String DEFAULT_SEED = "stubs/data/agent-seed.xml";

    final Store store;
    private final SpaceFinderCalls spaceFinder;
    private final SpaceNetCalls spaceNet;

    public AgentStandIn(File seed) throws Exception
    {
        store = new Store(seed);
        spaceFinder = new SpaceFinderCalls(store);
        spaceNet = new SpaceNetCalls(store);
    }

    public static void main(String[] args) throws Exception
    {
        String seed = DEFAULT_SEED;
        List<Integer> ports = new ArrayList<>();
        for (String a : args)
            if (a.matches("\\d+"))
                ports.add(Integer.valueOf(a));
            else
                seed = a;
        if (ports.isEmpty())
        {
            System.err.println("usage: standin.AgentStandIn <port>... [seed file]");
            System.exit(2);
        }
        AgentStandIn standIn = new AgentStandIn(new File(seed));
        for (int port : ports)
            System.out.println("Agent stand-in listening on 127.0.0.1:" + standIn.start(port));
    }

    /** Binds 127.0.0.1 on the port (0 = any free port), serves on a thread, returns the port. */
    public synchronized int start(int port) throws IOException
    {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed())
            {
                try
                {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> serve(socket), "stand-in connection");
                    worker.setDaemon(true);
                    worker.start();
                }
                catch (IOException e)
                {
                    // the connection failed before it was accepted
                }
            }
        }, "stand-in acceptor");
        acceptor.start();
        return server.getLocalPort();
    }

    /**
     * Reads requests from the connection and answers each. A /tcCommand reply has a
     * Content-Length and the connection stays open for the next request; a /SpaceNetServer reply
     * is parsed by the client up to the end of the stream, so the connection closes after it.
     */
    private void serve(Socket socket)
    {
        try (Socket s = socket)
        {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            boolean keepAlive = true;
            while (keepAlive)
            {
                String[] head = readHead(in).split("\r?\n");
                if (head[0].length() == 0)
                    return;
                String[] requestLine = head[0].split(" ");
                int length = 0;
                String type = "";
                for (int i = 1; i < head.length; i++)
                {
                    int colon = head[i].indexOf(':');
                    if (colon < 0)
                        continue;
                    String name = head[i].substring(0, colon).trim();
                    String value = head[i].substring(colon + 1).trim();
                    if (name.equalsIgnoreCase("Content-Length"))
                        length = Integer.parseInt(value);
                    else if (name.equalsIgnoreCase("Content-Type"))
                        type = value;
                }
                String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
                String path = requestLine.length > 1 ? requestLine[1] : "";
                keepAlive = path.equals("/tcCommand");
                String status = "200 OK";
                String reply = "";
                if (path.equals("/tcCommand") || path.equals("/SpaceNetServer"))
                {
                    if (body.startsWith("CommandBody="))
                        body = body.substring("CommandBody=".length());
                    if (type.endsWith("application/x-www-form-urlencoded"))
                        body = URLDecoder.decode(body, "UTF-8");
                    reply = answer(keepAlive, body.trim());
                }
                else
                    status = "404 Requested URL not found.";
                byte[] bytes = reply.getBytes(StandardCharsets.US_ASCII);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nServer: Agent stand-in\r\nConnection: " + (keepAlive ? "Keep-Alive" : "close")
                        + "\r\nContent-Type: text/xml\r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(bytes);
                out.flush();
            }
        }
        catch (Exception e)
        {
            // the client closed or went quiet
        }
    }

    private static String readHead(InputStream in) throws IOException
    {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c, newlines = 0;
        while ((c = in.read()) != -1)
        {
            if (c == '\n' && ++newlines == 2)
                break;
            if (c != '\r' && c != '\n')
                newlines = 0;
            head.write(c);
        }
        return head.toString(StandardCharsets.ISO_8859_1).trim();
    }

    /** Answers one request document; mainframe says which agent the request was sent to. */
    String answer(boolean mainframe, String body)
    {
        String name = "";
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(body))).getDocumentElement();
            if (!root.getTagName().equals("PelmeLioRMI"))
                throw new Refused("The root element is not PelmeLioRMI");
            Req q = new Req(root);
            name = q.name;
            Xml x = new Xml();
            if (name.equals("GetSecurityToken"))
                x.leaf("Security", "token", Integer.toString(store.login(q.req("userName"), q.req("userPassword"))));
            else if (name.equals("GetLicenseInfo"))
                throw new Refused("License denied: this license server has issued no license for any product feature");
            else
            {
                String token = q.req("securityToken");
                if (token.length() > 0 && !store.validToken(token))
                    throw new Refused("Invalid security token " + token + "; log in again");
                synchronized (store)   // one request at a time reads or changes the records
                {
                    if (mainframe)
                        spaceFinder.answer(q, x);
                    else
                        spaceNet.answer(q, x);
                }
            }
            return envelope(name, "success", "", x.toString());
        }
        catch (Refused e)
        {
            return envelope(name, "error", e.getMessage(), "");
        }
        catch (Exception e)
        {
            return envelope(name, "error", "Request failed: " + e, "");
        }
    }

    static String envelope(String name, String response, String reason, String inner)
    {
        return "<PelmeLioRMI version=\"1.2\" schema=\"2.1\"><Response type=\"method\" name=\"" + Xml.esc(name)
                + "\" response=\"" + response + "\" reason=\"" + Xml.esc(reason) + "\">" + inner
                + "</Response></PelmeLioRMI>";
    }

    /** A refusal: the reply carries response="error" and the message as its reason. */
    static final class Refused extends Exception
    {
        Refused(String reason)
        {
            super(reason);
        }
    }

    /** The parsed request: Request attributes, the Method element and its body. */
    static final class Req
    {
        final Element request, method;
        final String name, nameSpace;

        Req(Element root) throws Refused
        {
            request = child(root, "Request");
            method = request == null ? null : child(request, "Method");
            if (method == null)
                throw new Refused("The request has no Request/Method element");
            name = method.getAttribute("name");
            nameSpace = method.getAttribute("nameSpace");
        }

        String req(String attribute)
        {
            return request.getAttribute(attribute);
        }

        /** An attribute of the first body element with the tag ("" if none). */
        String body(String tag, String attribute)
        {
            Element e = child(method, tag);
            return e == null ? "" : e.getAttribute(attribute);
        }

        Element first(String tag)
        {
            return child(method, tag);
        }

        List<Element> all(String tag)
        {
            return children(method, tag);
        }

        /** The value of the first MethodParameter of that name at any depth, or null. */
        String param(String paramName)
        {
            List<String> values = params(paramName);
            return values.isEmpty() ? null : values.get(0);
        }

        /** The values of all MethodParameters of that name, list items included. */
        List<String> params(String paramName)
        {
            List<String> values = new ArrayList<>();
            collect(method, paramName, values);
            return values;
        }

        private static void collect(Element parent, String paramName, List<String> values)
        {
            for (Element p : children(parent, "MethodParameter"))
            {
                if (p.getAttribute("name").equals(paramName) && !p.getAttribute("type").equals("list"))
                    values.add(text(p));
                collect(p, paramName, values);
            }
        }
    }

    static Element child(Element parent, String tag)
    {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    static List<Element> children(Element parent, String tag)
    {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag)))
                list.add((Element) n);
        return list;
    }

    /** The element's own text (its first text node), trimmed. */
    static String text(Element e)
    {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                if (n.getNodeValue().trim().length() > 0)
                    return n.getNodeValue().trim();
        return "";
    }

    /** Writes reply XML with no whitespace between elements and only ASCII characters. */
    static final class Xml
    {
        private final StringBuilder b = new StringBuilder();

        Xml open(String tag, String... nameValues)
        {
            b.append('<').append(tag);
            for (int i = 0; i + 1 < nameValues.length; i += 2)
                attribute(nameValues[i], nameValues[i + 1]);
            b.append('>');
            return this;
        }

        Xml close(String tag)
        {
            b.append("</").append(tag).append('>');
            return this;
        }

        Xml leaf(String tag, String... nameValues)
        {
            open(tag, nameValues);
            b.setLength(b.length() - 1);
            b.append("/>");
            return this;
        }

        /** A record: its attributes, and its child elements if the row keeps any. */
        Xml record(String tag, Map<String, String> row)
        {
            b.append('<').append(tag);
            for (Map.Entry<String, String> a : row.entrySet())
                if (!a.getKey().startsWith("#"))
                    attribute(a.getKey(), a.getValue());
            String children = row.get(Store.CHILDREN);
            if (children == null)
                b.append("/>");
            else
                b.append('>').append(children).append("</").append(tag).append('>');
            return this;
        }

        Xml text(String s)
        {
            b.append(esc(s));
            return this;
        }

        /** Copies an element of the seed file with its attributes, children and text. */
        Xml copy(Node n)
        {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
            {
                if (n.getNodeValue().trim().length() > 0)
                    text(n.getNodeValue());
            }
            else if (n instanceof Element)
            {
                Element e = (Element) n;
                b.append('<').append(e.getTagName());
                for (int i = 0; i < e.getAttributes().getLength(); i++)
                    attribute(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
                b.append('>');
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                    copy(c);
                close(e.getTagName());
            }
            return this;
        }

        private void attribute(String name, String value)
        {
            b.append(' ').append(name).append("=\"").append(esc(value)).append('"');
        }

        static String esc(String s)
        {
            StringBuilder out = new StringBuilder();
            for (char c : (s == null ? "" : s).toCharArray())
            {
                if (c == '&') out.append("&amp;");
                else if (c == '<') out.append("&lt;");
                else if (c == '>') out.append("&gt;");
                else if (c == '"') out.append("&quot;");
                else if (c < 32 || c > 126) out.append("&#").append((int) c).append(';');
                else out.append(c);
            }
            return out.toString();
        }

        public String toString()
        {
            return b.toString();
        }
    }
}
