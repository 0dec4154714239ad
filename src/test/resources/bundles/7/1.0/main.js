bundle 7
