{"notification": "", "app-versions": [{"platform": "Android", "varsions": [{"version": "1.0.0", "required": false}]}]}
