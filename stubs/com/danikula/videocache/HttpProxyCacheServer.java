// Stand-in for videocache HttpProxyCacheServer: the app only keeps a reference to one (AudioView), nothing creates or calls it.
package com.danikula.videocache;

public class HttpProxyCacheServer {
}
