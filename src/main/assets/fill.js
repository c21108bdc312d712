// Fills a page's placeholders; PrivacyActivity calls these once the page has loaded.
function setCompany(name) { document.getElementById('company').textContent = name; }
function textModify(appName) { document.getElementById('appName').textContent = appName; }
function setQQ(contact) { document.getElementById('qq').textContent = contact; }
